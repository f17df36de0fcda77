#!/usr/bin/env bash
# Build step (generate-sources). Maven puts no AAR on a class path, so this unpacks each
# AAR that maven-dependency-plugin copied: classes.jar and libs/*.jar into target/classes
# (test AARs into target/test-classes), res/ into the resource link.
# The link joins src/main/res with those res/ dirs against Debian's framework-res.apk into
# target/resources.ap_, the package Robolectric loads. --stable-ids, made from the checked-in
# R.java, keeps every id that R.java gives. The link writes the R classes of the library
# packages; the app's R stays the checked-in one.
set -euo pipefail
cd "$1"
t=target/res

unpack() { # unpack <file.aar|file.jar> <classes dir>
  local name=$(basename "${1%.*}")
  case "$1" in
    *.jar) unzip -qo "$1" -d "$2" ;;
    *) if [ ! -d target/aars/$name ]; then
         unzip -qo "$1" -d target/aars/$name
         for jar in target/aars/$name/classes.jar target/aars/$name/libs/*.jar; do
           if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
         done
       fi ;;
  esac
}
mkdir -p target/aars target/classes target/test-classes
for f in target/aar-files/main/*; do unpack "$f" target/classes; done
for f in target/aar-files/test/*.aar; do unpack "$f" target/test-classes; done
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/lib $t/gen
rm -rf $t/gen/*

awk '/static final class [a-z]+ *\{/ { type = $5 }
     /static final int [A-Za-z0-9_]+ = 0x/ && type != "styleable" {
       sub(";", "", $7); print "es.zenmefen.iPlaceCloud:" type "/" $5 " = " $7 }' \
    src/main/java/es/zenmefen/iPlaceCloud/R.java > $t/stable-ids.txt

overlays=() packages=(in.myinnos.library)
for aar in target/aars/*/; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ]; then
    [ -f $t/lib/$name.zip ] || aapt2 compile --dir "$aar/res" -o $t/lib/$name.zip
    overlays+=(-R $t/lib/$name.zip)
  fi
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1))
done
rm -f $t/app.zip
aapt2 compile --dir src/main/res -o $t/app.zip

aapt2 link -I $framework --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R $t/app.zip -A src/main/assets \
    --stable-ids $t/stable-ids.txt --java $t/gen \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o target/resources.ap_
rm $t/gen/es/zenmefen/iPlaceCloud/R.java

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=es.zenmefen.iPlaceCloud
PROPS
