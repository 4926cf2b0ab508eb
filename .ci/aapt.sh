#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path (test-only AARs on the test
# class path) and builds R for both R packages the code imports, and the resource APK Robolectric reads.
set -e
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=(com.bradara.mps.sdk)
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); d=$t/aar-x/$n; out=$t/classes
  case $n in androidx.test.*) out=$t/test-classes ;; esac
  rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../../../$a)
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] && (cd $out && unzip -qo $OLDPWD/$j -x 'META-INF/*')
  done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_ --no-version-vectors
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
