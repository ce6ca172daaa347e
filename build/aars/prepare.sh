#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar, merges their classes.jar into $1/aar-classes.jar, and makes R
# (app, com.ralretro.makerzoid, com.ralretro.adapt_ui and every AAR package with resources) and the resource apk
# with Debian's aapt; writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=$1; ROOT=$(cd "$(dirname "$0")/../.." && pwd)
rm -rf "$T/x" "$T/merged" "$T/gen"; mkdir -p "$T/x" "$T/merged" "$T/gen" "$T/test-config/com/android/tools"
res=(); pkgs=()
for a in "$T"/aar/*.aar; do
  d="$T/x/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then (cd "$T/merged" && unzip -qo "$d/classes.jar" -x 'META-INF/*'); fi
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    # aapt 1 rejects a format on an android: attr declared again in a styleable (constraintlayout 2.x)
    find "$d/res" -path '*values*' -name '*.xml' -exec perl -pi -e 's{<attr\b[^>]*>}{my $t=$&; $t=~/name="android:/ ? ($t=~s/\s+format="[^"]*"//r) : $t}ge' {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
(cd "$T/merged" && jar cf "$T/aar-classes.jar" .)
app=(); [ -d "$ROOT/src/main/res" ] && app=(-S "$ROOT/src/main/res")
assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra=$(printf '%s\n' com.ralretro.makerzoid com.ralretro.adapt_ui "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${app[@]}" "${res[@]}" "${assets[@]}" \
  -J "$T/gen" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.robot.td.minirobot
P
