#!/bin/bash
# Explodes the AARs that maven-dependency-plugin:copy-dependencies put in target/aar,
# puts their classes (classes.jar + libs/*.jar) into target/classes, and runs Debian's aapt
# over src/main/res + every AAR's res/ to produce R.java (app package + one R per library
# package via --extra-packages) and target/resources.ap_ (binary resources for Robolectric).
# usage: android-res.sh <basedir> <app-package> <framework-res.apk>
set -euo pipefail
BASE=$1; PKG=$2; FW=$3
T=${4:-$BASE/target}; X=$T/aar-exploded; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes"
resdirs=(); pkgs=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  # classes into the main output dir, so javac, kotlinc and surefire all see them
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
  done
  # the old support library is there for the refresh kernel's classes; its resources clash with AndroidX's
  [[ $n == com.android.support.* ]] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) can't read some aapt2-era syntax in AAR values: rewrite it
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
    # aapt (v1) rejects forward references to ids defined later in a layout: make every @id a @+id
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=("$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
done
args=(-S "$BASE/src/main/res")
for r in "${resdirs[@]}"; do args+=(-S "$r"); done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors "${assets[@]}" \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${args[@]}" -J "$GEN" --custom-package "$PKG" --extra-packages "$extra" \
  -F "$T/resources.ap_"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, ${#resdirs[@]} AAR res dirs"
