#!/usr/bin/env bash
# Compiles every source file, the excluded ones too (kotlinc, then javac with -Xmaxerrs 100000, without
# failing), and prints every error, then a count per file.
# Usage: bash build/all-errors.sh [OUT]   (OUT: a build folder of its own, default target-all-errors)
# With EXCLUDED=build/excluded.txt it compiles only the files off that list (what build/reconcile.sh uses).
cd "$(dirname "$0")/.."
OUT=$(realpath -m "${1:-target-all-errors}"); REL=${OUT#$PWD/}
mvn -B -Pall-errors -Dout="$OUT" -Dexcluded="${EXCLUDED:-none}" compile > "$OUT.log" 2>&1
# errors of javac ("[ERROR] /path/F.java:[l,c] msg") and kotlinc ("[exec] path/F.kt:l:c: error: msg")
grep -E '^\[ERROR\] /.*\.java:\[|\[(java|exec)\] .*\.kt:[0-9]+:[0-9]+: error:' "$OUT.log" \
  | sed -E "s#^\[ERROR\] ##; s#^.*\[(java|exec)\] ##; s#$OUT/src/#src/main/java/#; s#^$REL/src/#src/main/java/#; s#$PWD/##" > "$OUT.errors"
cat "$OUT.errors"
echo "== errors per file"
sed -E 's#^([^:]*\.(java|kt)):.*#\1#' "$OUT.errors" | sort | uniq -c | sort -rn
echo "== $(wc -l < "$OUT.errors") errors in $(sed -E 's#^([^:]*\.(java|kt)):.*#\1#' "$OUT.errors" | sort -u | wc -l) files"
grep -q 'BUILD SUCCESS' "$OUT.log" || { echo "== the build itself failed: see $OUT.log"; tail -20 "$OUT.log"; }
