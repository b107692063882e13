#!/bin/bash
# Turns the AARs that Maven copied into target/aar into what a plain JVM build can use:
#  - target/classes: every AAR's classes.jar and libs/*.jar, unpacked where both compilers and the
#    tests find them (Maven puts no AAR on a class path);
#  - target/generated-sources/r: the R classes of the app and of every AAR, written by aapt;
#  - target/app.ap_: the linked resource table that Robolectric loads;
#  - target/test-classes/com/android/tools/test_config.properties: tells Robolectric where they are.
# Test-only AARs (target/test-aar) are unpacked beside them and put on surefire's class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Classes of an earlier build (stale R constants, sources since excluded) go first.
rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aar/*.aar "$T"/test-aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in "$T"/test-aar/*) continue ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zcars.oldham
PROPS
