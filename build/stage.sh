#!/bin/bash
# Copies src/main/java into the staged source folder that Maven compiles, leaving out every file named in
# build/excluded.txt (paths under src/main/java, one a line): the files not yet brought into the build.
# STAGE_TRY may name a file of path prefixes (one a line) to compile although they are still listed.
# usage: stage.sh <basedir> <staged-dir>
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
excluded=$(grep -v '^#' "$BASE/build/excluded.txt" | sed '/^$/d' | sort || true)
if [ -n "${STAGE_TRY:-}" ] && [ -f "$STAGE_TRY" ]; then
  while IFS= read -r p; do [ -n "$p" ] && excluded=$(grep -v -F -x -e "$p" <<<"$excluded" | grep -v "^${p//./\\.}" || true); done < "$STAGE_TRY"
fi
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
  | comm -23 - <(sed '/^$/d' <<<"$excluded" | sort) \
  | while IFS= read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln "$f" "$OUT/$f" 2>/dev/null || cp "$f" "$OUT/$f"; done
echo "staged: $(find "$OUT" -type f | wc -l) source files"
