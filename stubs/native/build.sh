#!/bin/sh
# Builds the native engine stand-in for this machine: one shared library per name that
# GalleroSDKInitializer.loadNativeLibraries loads, read from that file; the stand-in's C sources
# (this folder) go into the last, the others stay empty. Run by the build from app/ with the
# output folder and the JDK's home.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=$1
java_home=$2
initializer="$here/../../src/main/java/io/gallero/sdk/GalleroSDKInitializer.kt"
names=$(sed -n '/fun loadNativeLibraries/,/^    }/s/.*System\.loadLibrary("\([^"]*\)").*/\1/p' "$initializer")
[ -n "$names" ] || { echo "no library names in $initializer" >&2; exit 1; }
last=$(echo "$names" | tail -n 1)
mkdir -p "$out"
for name in $names; do
    if [ "$name" = "$last" ]; then
        set -- "$here"/*.c -lcrypto
    else
        set -- -x c /dev/null
    fi
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$name.so" "$@"
done
