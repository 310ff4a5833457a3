#!/usr/bin/env bash
# Makes the R classes and the binary resource apk (read by Robolectric) with Debian's aapt, from the app's
# res/, manifest and assets and the res/ of every AAR in ../android-libs/target/aars.
set -euo pipefail
cd "$(dirname "$0")"
t=target; out=$t/generated-sources/r; aars=$t/aar-res
rm -rf "$out" "$aars"; mkdir -p "$out" "$aars" ../src/main/assets "$t/test-classes/com/android/tools"
S=(); pkgs="com.galvonex.appcenter:com.galvonex.meeting.common:com.zennoria.meeting.call:com.galvonex.delegate:com.dornemex.xuntong"
for aar in ../android-libs/target/aars/*.aar; do
  d=$aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && S+=(-S "$d/res")
  # this aapt knows ids only as <item type="id">
  [ -d "$d/res/values" ] && sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' "$d"/res/values/*.xml
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$t/resources.ap_" \
  --extra-packages "$pkgs"
abs=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$abs/../src/main/AndroidManifest.xml
android_resource_apk=$abs/$t/resources.ap_
android_custom_package=com.ccwy.yzj
PROPS
