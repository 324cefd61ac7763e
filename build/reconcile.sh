#!/usr/bin/env bash
# Rewrites build/excluded.txt to the files that do not compile: those with errors of their own, then, round
# by round, those that fail once the others are kept out, until the rest compiles.
cd "$(dirname "$0")/.."
OUT=target-reconcile
bash build/all-errors.sh "$OUT" > /dev/null
list=$(sed -E 's#^([^:]*\.(java|kt)):.*#\1#' "$OUT.errors" | sort -u)
while :; do
  echo "$list" > build/excluded.txt
  EXCLUDED=build/excluded.txt bash build/all-errors.sh "$OUT" > /dev/null
  more=$(sed -E 's#^([^:]*\.(java|kt)):.*#\1#' "$OUT.errors" | sort -u)
  [ -z "$more" ] && break
  echo "kept out in this round: $(echo "$more" | wc -l)"
  list=$(printf '%s\n%s\n' "$list" "$more" | sort -u | grep .)
done
echo "$(grep -c . build/excluded.txt) files kept out"
