#!/bin/bash
# Unpacks the copied .aar files, puts their classes on the classpath (main: target/classes,
# test-only: target/aar-classes) and runs Debian's aapt over the app's and the aars' resources:
# R.java for com.galreno.motoboy, com.galreno and each aar package, and the resource apk that
# Robolectric reads (target/resources.ap_).
set -e
alvo="$1"
framework="$2"
base="$(cd "$(dirname "$0")/../.." && pwd)"
cd "$alvo"
rm -rf aars/unpacked generated-sources/r aar-classes
mkdir -p aars/unpacked generated-sources/r classes aar-classes tmp
recursos=()
pacotes="com.galreno"
for tipo in main test; do
  for aar in aars/$tipo/*.aar; do
    [ -e "$aar" ] || continue
    dir="aars/unpacked/$(basename "$aar" .aar)"
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    destino=classes
    [ "$tipo" = test ] && destino=aar-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$destino"
    done
    if [ "$tipo" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 1 does not know the aapt2-only <id name="..."/> form
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
      recursos+=(-S "$dir/res")
      pacote=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      pacotes="$pacotes:$pacote"
    fi
  done
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${recursos[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$pacotes" \
  -J generated-sources/r \
  -F resources.ap_
