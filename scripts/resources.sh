#!/usr/bin/env bash
# Compiles the app's resources with the AAR libraries' resources (Debian's aapt), writes R.java,
# puts the AARs' classes on the class path (target/classes) and tells Robolectric where the
# resource package is (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
B=${1:-target}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools" "$ROOT/src/main/assets"
res=() pkgs=(com.kp.base com.pf.tingting.videoplayer)
for a in "$B"/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$B/classes" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" \
  -A "$ROOT/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.pf.babytingrapidly
P
