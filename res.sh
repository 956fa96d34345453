#!/bin/sh
# Unpacks the AARs, makes R and the resource APK with aapt
set -e
cd target
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages ${P#:}
javac -d classes $(find gen -name R.java)
echo "android_resource_apk=$PWD/res.apk
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
