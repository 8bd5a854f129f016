#!/usr/bin/env bash
# Links the app's resources with the libraries' (Debian's aapt), generating R for the app and every library package,
# and tells Robolectric where the linked resources, manifest and assets are.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd); src="$app/../src/main"; t="$app/target"; aars="$app/../libs/target/aar"
mkdir -p "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${args[@]}" -A "$src/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$src/AndroidManifest.xml
android_merged_assets=$src/assets
android_custom_package=com.os.bltv
PROPS
