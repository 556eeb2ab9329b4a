#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied into $1/aars: its classes.jar and libs/*.jar
# go into $1/classes (so the module's jar carries them), its res and manifest stay in $1/aar/NAME.
set -e
target=$1
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
done
# signatures of the unpacked jars would not match the merged jar
rm -f "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA
exit 0
