#!/usr/bin/env bash
# Builds the native stand-ins (nil.c -> libnil64.so, setupnative.c -> libsetupnative64.so) with gcc
# against the JDK's jni.h, and copies /usr/bin/rsync as rsync64, all into one folder (default
# target/native) to pass as -Djava.library.path. Needs gcc, libpam0g-dev and rsync.
set -euo pipefail
qui=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libnil64.so" "$qui/nil.c" -lpam
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libsetupnative64.so" "$qui/setupnative.c"
cp /usr/bin/rsync "$out/rsync64"
