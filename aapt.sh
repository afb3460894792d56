#!/usr/bin/env bash
# Run by the build in target/: unpacks each aar that Maven copied, expands its classes.jar
# (main aars into classes, the test runner's into test-aar-classes) and makes com.xiaomi.R and each
# support library's R with aapt, packaging the resources and assets for Robolectric.
# Arguments: the project's root, the framework-res.apk that aapt links against.
set -e
root=$1; framework=$2
mkdir -p aars classes test-aar-classes generated-sources/r
res=(); pkgs=()
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-aar-classes
  for aar in aar-files/$kind/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "aars/$name"; mkdir -p "aars/$name"
    unzip -qo "$aar" -d "aars/$name"
    [ -f "aars/$name/classes.jar" ] && unzip -qo "aars/$name/classes.jar" -d $out -x 'META-INF/*'
    if [ $kind = main ]; then
      [ -d "aars/$name/res" ] && res+=(-S "aars/$name/res")
      pkgs+=("$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "aars/$name/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  -J generated-sources/r -F resources.ap_
