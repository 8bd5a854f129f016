#!/usr/bin/env bash
# Unzips each AAR into <target>/aar/<name>/ and its classes (classes.jar, libs/*.jar) into <target>/classes.
# aapt cannot read <id name="x"/> in library values: rewrite those to <item type="id" name="x"/>.
set -euo pipefail
t=$1
mkdir -p "$t/aar" "$t/classes"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$t/aar/$n"
  [ "$d" -nt "$a" ] && [ -f "$t/classes/.unpacked" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null 2>&1
  done
  find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
done
touch "$t/classes/.unpacked"
