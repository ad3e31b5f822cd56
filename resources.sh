#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR dependency, puts its classes where
# javac and surefire see them, and lets Debian's aapt make R and the resource package for Robolectric.
set -e
t=target; rm -rf $t/aar; res=''; pkgs=''
for scope in compile test; do
  for a in $t/aars/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$scope/$(basename "$a" .aar); mkdir -p $d; unzip -qo "$a" -d $d
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
    if [ $scope = compile ] && [ -d $d/res ]; then
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    fi
  done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages "${pkgs#:}" -J $t/generated-sources/r -F $t/app.ap_
echo "android_resource_apk=$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
