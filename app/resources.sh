#!/bin/sh
# Makes R.java (for the app's package, each package in r-packages.list and each AAR library that has resources)
# and the resource APK with Debian's aapt, and the test config that points Robolectric at them. Run by the build
# from app/.
set -e
root=$(cd .. && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
out=$(pwd)/target
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
python3 library-res.py "$root/androidx/target/aar-res" "$out/library-res" "$framework" > "$out/library-res.args"
libraries=$(sed -n 1p "$out/library-res.args")
extra=$( (grep -v '^#' r-packages.list || true; sed -n 2p "$out/library-res.args" | tr : '\n') | grep . | paste -sd: -)
set -- package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $libraries \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$extra"
[ -d "$root/src/main/assets" ] && set -- "$@" -A "$root/src/main/assets"
aapt "$@"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=app.host
PROPS
