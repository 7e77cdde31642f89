#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the .aar files
# into target/aar/main (compile/runtime scope) and target/aar/test (test scope).
# usage: android-prep.sh <basedir> <builddir> <aapt> <framework-res.apk>
set -euo pipefail
BASE=$1 OUT=$2 AAPT=${3:-aapt} FW=${4:-/usr/share/android-framework-res/framework-res.apk}
MAIN_AARS=$OUT/aar/main TEST_AARS=$OUT/aar/test GEN=$OUT/generated-sources/aapt
mkdir -p "$OUT/classes" "$OUT/test-classes" "$GEN" "$OUT/aapt"

# 0. unzip each .aar next to itself: target/aar/<scope>/<groupId>.<artifactId>-<version>/
for a in "$MAIN_AARS"/*.aar "$TEST_AARS"/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

# 1. AAR classes: classes.jar (+ libs/*.jar) unzipped into the output dir javac and surefire already use.
extract() { # <aar dir> <dest>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>&1 | { grep -v "^caution: excluded" || true; }
  done
  return 0
}
for d in "$MAIN_AARS"/*/; do extract "${d%/}" "$OUT/classes"; done
if [ -d "$TEST_AARS" ]; then for d in "$TEST_AARS"/*/; do extract "${d%/}" "$OUT/test-classes"; done; fi

# 2. aapt: app res first (wins), then every AAR's res; one R.java per package; resource apk for Robolectric.
args=(package -f -m --auto-add-overlay
      -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res")
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
pkgs=() nres=0
for d in "$MAIN_AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); nres=$((nres + 1)); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
args+=(-I "$FW" -J "$GEN" --extra-packages "$extra" -F "$OUT/aapt/res.ap_")
echo "android-prep: $AAPT package, app res + $nres AAR res dirs, --extra-packages for ${#pkgs[@]} AARs"
"$AAPT" "${args[@]}"
echo "android-prep: $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$OUT/aapt/res.ap_") bytes res.ap_"
