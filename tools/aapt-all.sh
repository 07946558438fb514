#!/bin/bash
# usage: aapt-all.sh MAIN_DIR GEN_DIR APK AAR_DIR FRAMEWORK_RES
# R.java for the app and for every unpacked AAR's package, library res merged as overlays,
# and the resources apk (with the assets) that Robolectric reads.
set -euo pipefail
main=$1 gen=$2 apk=$3 aars=$4 fw=$5
libres=() pkgs=()
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then libres+=(-S "$d/res"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$main/AndroidManifest.xml" -S "$main/res" "${libres[@]}" \
  --extra-packages "$extra" -I "$fw"
aapt package -f --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${libres[@]}" "${assets[@]}" \
  -I "$fw" -F "$apk"
