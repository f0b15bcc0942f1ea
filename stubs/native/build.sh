#!/bin/sh
# Builds each C stand-in here into <out>/lib<name>.so, one shared library per System.loadLibrary
# name (the file name). Run by the Maven build: build.sh <java.home> <out>
set -e
jdk=$1
out=$2
here=$(dirname "$0")
mkdir -p "$out"
for src in "$here"/*.c; do
    # a library is rebuilt when its source or the shared stub.h is newer
    name=$(basename "$src" .c)
    lib="$out/lib$name.so"
    [ "$lib" -nt "$src" ] && [ "$lib" -nt "$here/stub.h" ] && continue
    gcc -shared -fPIC -O1 -Wall -Wno-unused-function -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$src" -lpthread
done
