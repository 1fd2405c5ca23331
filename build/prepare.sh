#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AAR libraries that Maven copied,
# puts their classes on the class path, makes R for every package in build/r-packages.txt and every
# AAR's package with Debian's aapt, and writes Robolectric's test_config.properties.
# Arguments: project folder, build folder, app package.
set -eu
base=$1; T=$2; app=$3
res_fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aars" "$T/generated-sources/r"

unpack() { # $1 = folder of .aar files, $2 = classes folder
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aars/$name"
    [ "$1" != "$T/aar-files/main" ] && [ -e "$T/aar-files/main/$name.aar" ] && continue
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        # aapt v1 does not read some aapt2-only syntax of newer AARs
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
        find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$dir/.done"
    fi
    # its classes into the class path folder, once per folder
    if [ ! -f "$2/.aar-$name" ] || [ "$aar" -nt "$2/.aar-$name" ]; then
      [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$2"
      for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$2"; done
      touch "$2/.aar-$name"
    fi
  done
}
unpack "$T/aar-files/main" "$T/classes"
unpack "$T/aar-files/test" "$T/test-classes"

# R for the app, the R packages that its files import, and each AAR's own package
pkgs=$(grep -v '^#' "$base/build/r-packages.txt" | grep -v "^$app\$" | sed '/^$/d')
resdirs=()
[ -d "$base/src/main/res" ] && resdirs+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && resdirs+=(-A "$base/src/main/assets")
for aar in "$T"/aar-files/main/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aars/$(basename "$aar" .aar)"
  p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
extra=$(printf '%s\n' "$pkgs" | sort -u | paste -sd: -)
stamp=$( { echo "$extra"; cat "$base/src/main/AndroidManifest.xml";
           find "$base/src/main/res" "$T/aar-files" -type f -printf '%p %s %T@\n' 2>/dev/null | sort; } | md5sum)
if [ ! -f "$T/aapt.stamp" ] || [ "$(cat "$T/aapt.stamp")" != "$stamp" ] || [ ! -f "$T/resources.ap_" ]; then
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
      -M "$base/src/main/AndroidManifest.xml" -I "$res_fw" "${resdirs[@]}" \
      --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.out" 2> "$T/aapt.err"; then
    echo "aapt failed:" >&2; cat "$T/aapt.err" >&2; exit 1
  fi
  echo "$stamp" > "$T/aapt.stamp"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app
CFG
