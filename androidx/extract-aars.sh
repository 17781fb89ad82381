#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars:
#  - classes.jar and libs/*.jar of each AAR -> <target>/classes (META-INF/*.kotlin_module kept)
#  - res/ of each AAR -> <target>/aar-res/<package>/res, listed in <target>/aar-res/packages.txt
#    as "<package> <absolute res path>" (only AARs whose res/ is not empty).
# Needs only sh, sed and the JDK's jar tool.
set -eu
T=$(cd "$1" && pwd)
AARS=$T/aars
CLASSES=$T/classes
RES=$T/aar-res
WORK=$T/aar-work
rm -rf "$WORK" "$RES"
mkdir -p "$CLASSES" "$RES" "$WORK"
: > "$RES/packages.txt"
for aar in "$AARS"/*.aar; do
  [ -f "$aar" ] || continue
  d=$WORK/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
  done
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n 1)
  if [ -n "$pkg" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    mkdir -p "$RES/$pkg/res"
    cp -R "$d/res/." "$RES/$pkg/res/"
    grep -q "^$pkg " "$RES/packages.txt" || echo "$pkg $RES/$pkg/res" >> "$RES/packages.txt"
  fi
done
# A module descriptor or jar signatures from a library would break the merged jar.
rm -f "$CLASSES/module-info.class" "$CLASSES"/META-INF/*.SF "$CLASSES"/META-INF/*.RSA "$CLASSES"/META-INF/*.DSA
rm -rf "$WORK"
echo "extract-aars: $(ls "$AARS"/*.aar | wc -l) AARs unpacked, $(wc -l < "$RES/packages.txt") with resources"
