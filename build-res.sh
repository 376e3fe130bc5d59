#!/usr/bin/env bash
# Resource step, run by Maven in generate-sources: unpacks the library .aar files that
# copy-dependencies put in target/aars, puts their classes into target/classes (Maven puts no aar
# on the class path), and makes R for the app and every library package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
gen="$1"
out=target/aar-unpacked
classes=target/classes
mkdir -p "$out" "$classes" "$gen"
res_args=()
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 does not know aapt2's <id name="..."/> form.
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' || true
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F target/resources.ap_
