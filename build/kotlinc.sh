#!/usr/bin/env bash
# kotlinc for build/all-errors.sh: kotlinc writes no class while any .kt file fails, so the failing .kt files
# are taken out of OUT/src round by round (their errors stay printed) until the rest compiles, and javac then
# sees the Kotlin classes that do compile.
# Usage: kotlinc.sh COMPILER_CLASSPATH CLASSPATH OUT STUBS
KCP=$1; CP=$2; OUT=$3; STUBS=$4
for round in 1 2 3 4 5 6 7 8; do
  log=$(java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
    -d "$OUT/classes" -classpath "$CP" "$OUT/src" "$STUBS" "$OUT/generated-sources/r" 2>&1)
  echo "$log"
  failed=$(echo "$log" | grep -oE '^[^ ]*\.kt(:[0-9]+){2}: error:' | sed -E 's#(\.kt):.*#\1#' | sort -u)
  [ -z "$failed" ] && break
  echo "$failed" | xargs rm -f
done
