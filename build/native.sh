#!/bin/bash
# Builds the stand-ins' native libraries for this machine's JVM (Arm or x86) into <out>, which the
# tests' java.library.path names: liblamemp3.so from stubs/com/tencent/taisdkinner/lamemp3.c.
# usage: native.sh <basedir> <java.home> <out>
set -euo pipefail
BASE=$1; JH=$2; OUT=$3
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" \
  -o "$OUT/liblamemp3.so" "$BASE/stubs/com/tencent/taisdkinner/lamemp3.c"
