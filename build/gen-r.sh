#!/usr/bin/env bash
# Generates R with Debian's aapt from the app's res and every unpacked AAR's res (linked against
# the API 29 framework-res.apk), and writes target/resources.ap_ (resources, manifest and assets)
# for Robolectric. Each library reads its own R class: a small R per AAR package whose nested
# classes extend the app's, so all of them share the same ids.
set -e
root=$1; target=$2; framework=$3
app=com.belbetec.electricframework
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$root/src/main/res")
for dir in "$root"/android-libs/target/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -A "$root/src/main/assets" -J "$gen" -F "$target/resources.ap_"
rfile="$gen/${app//.//}/R.java"
sed -i 's/public static final class/public static class/' "$rfile"
kinds=$(grep -o 'public static class [a-z_]*' "$rfile" | awk '{print $4}')
for manifest in "$root"/android-libs/target/aar/*/AndroidManifest.xml; do
  pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  [ -z "$pkg" ] || [ -f "$gen/${pkg//.//}/R.java" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends $app.R.$k {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done
