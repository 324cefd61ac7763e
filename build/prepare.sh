#!/usr/bin/env bash
# Prepares a build in OUT: unpacks the AARs (classes into OUT/classes, res for aapt), runs Debian's aapt 1
# over the app's res and the AARs' res (R.java for every package, OUT/resources.ap_), and copies
# src/main/java less the files listed in EXCLUDED (one path a line; "none" keeps every file) to OUT/src.
set -euo pipefail
OUT=$1; EXCLUDED=${2:-none}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

unpack() { # unpack AAR files of folder $1 into OUT/aar, their jars into $2
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$OUT/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
      unzip -q -o "$f" -d "$d"
      if [ -d "$d/res" ]; then # aapt 1 refuses three aapt2-only forms
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<attr format="[^"]*" (name="android:)#<attr $1#g; s#(<attr name="android:[^"]*") format="[^"]*"#$1#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      fi
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$OUT/aar-files" "$OUT/classes"
unpack "$OUT/test-aar-files" "$OUT/test-classes"

# aapt: the app's res first (the first -S wins), then each AAR's res, with R for each AAR's package
args=(); pkgs="com.nordavik.mp3recorderlib"
for d in "$OUT"/aar/*/; do
  [ -d "$d/res" ] && [ -e "$OUT/aar-files/$(basename "$d").aar" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$p"
done
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" -S "$ROOT/src/main/res" -A "$ROOT/src/main/assets" \
  "${args[@]}" --extra-packages "$pkgs"

# the sources that compile
rm -rf "$OUT/src"; cp -r "$ROOT/src/main/java" "$OUT/src"
if [ "$EXCLUDED" != none ]; then
  { grep -v '^\s*\(#\|$\)' "$EXCLUDED" || true; } | sed 's#^src/main/java/##' | (cd "$OUT/src" && xargs -r rm -f)
fi
