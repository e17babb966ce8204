#!/usr/bin/env bash
# Build step (called by Maven at generate-sources): puts the classes of the AAR libraries into the class
# output, makes R.java for the app, the AAR libraries and the app's module R packages with Debian's aapt,
# packs the resource apk and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/classes/com/android/tools
res_dirs=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true; done
    # Debian's aapt reads neither <id> nor an attr named twice in one declare-styleable: write both its way.
    python3 - "$dir/res" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + "/values*/*.xml"):
    s = open(f, encoding="utf-8").read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen: return ""
            seen.add(a.group(1)); return a.group(0)
        return re.sub(r'<attr name="([^"]+)"(?:\s*/>|[^/]*?>.*?</attr>)', one, m.group(0), flags=re.S)
    t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
    t = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', t)
    if t != s: open(f, "w", encoding="utf-8").write(t)
for f in glob.glob(sys.argv[1] + "/layout*/*.xml"):
    s = open(f, encoding="utf-8").read()
    t = s.replace('"@id/', '"@+id/')
    if t != s: open(f, "w", encoding="utf-8").write(t)
PY
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# The app's R package is the one that the code's `import ….R` lines name.
app_r=$(grep -rhoE '^import [a-z0-9_.]+\.R;' src/main/java src/pending/java stubs/java 2>/dev/null \
  | sed -E 's/^import (.*)\.R;/\1/' | sort | uniq -c | sort -rn | head -1 | awk '{print $2}')
modules=(de.valvidex.render de.valvidex.insights net.ossrs.yasea com.elvivik.socialcloud.uikit.community com.syvavia.sdk.streamplayer com.weldevex.dyapi)
extra=$(printf '%s\n' "${packages[@]}" "${modules[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --custom-package "$app_r" --extra-packages "$extra" \
  -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_r
PROPS
