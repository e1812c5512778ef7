#!/usr/bin/env bash
# Android resource step for the Maven build: unzips each AAR's classes onto target/classes,
# compiles the AARs' and the app's resources with Debian's aapt2, links them into R and res.ap_,
# and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-x" "$target/res-compiled" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"
overlays=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$target/res-compiled/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$target/res-compiled/$name.zip" ]; then
    overlays+=(-R "$target/res-compiled/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Test-scope AARs (androidx.test, from Robolectric) only need their classes; kotlinc's test classpath
# does not hold target/test-classes, so they go beside the others.
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar-x/test-$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" classes.jar -d "$dir"
    unzip -qqo "$dir/classes.jar" -d "$target/classes"
    touch "$dir/.done"
  fi
done
rm -f "$target/res-compiled/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$target/res-compiled/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/res.ap_" --manifest "$root/src/main/AndroidManifest.xml" -I "$fw" \
  --auto-add-overlay "${overlays[@]}" -R "$target/res-compiled/app.zip" \
  --java "$target/generated-sources/r" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.norrenex.app
PROPS
