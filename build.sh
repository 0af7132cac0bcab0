#!/usr/bin/env bash
# Prepares what Maven can't do alone (the Android libraries' AARs, R and the resources APK
# through Debian's aapt, Robolectric's test_config.properties), then runs Maven.
#   ./build.sh          build and run every test
#   ./build.sh start    start the app in Robolectric and write target/screen.png
set -euo pipefail
cd "$(dirname "$0")"
LIBS=target/android-libs
AARS="
androidx.activity:activity:1.1.0:aar androidx.annotation:annotation:1.1.0:jar
androidx.appcompat:appcompat:1.1.0:aar androidx.appcompat:appcompat-resources:1.1.0:aar
androidx.arch.core:core-common:2.1.0:jar androidx.arch.core:core-runtime:2.1.0:aar
androidx.asynclayoutinflater:asynclayoutinflater:1.0.0:aar androidx.cardview:cardview:1.0.0:aar
androidx.collection:collection:1.1.0:jar androidx.constraintlayout:constraintlayout:1.1.3:aar
androidx.constraintlayout:constraintlayout-solver:1.1.3:jar androidx.coordinatorlayout:coordinatorlayout:1.1.0:aar
androidx.core:core:1.1.0:aar androidx.cursoradapter:cursoradapter:1.0.0:aar
androidx.customview:customview:1.0.0:aar androidx.documentfile:documentfile:1.0.0:aar
androidx.drawerlayout:drawerlayout:1.0.0:aar androidx.exifinterface:exifinterface:1.0.0:aar
androidx.fragment:fragment:1.2.5:aar androidx.interpolator:interpolator:1.0.0:aar
androidx.legacy:legacy-support-core-ui:1.0.0:aar androidx.legacy:legacy-support-core-utils:1.0.0:aar
androidx.lifecycle:lifecycle-common:2.2.0:jar androidx.lifecycle:lifecycle-livedata:2.0.0:aar
androidx.lifecycle:lifecycle-livedata-core:2.2.0:aar androidx.lifecycle:lifecycle-runtime:2.2.0:aar
androidx.lifecycle:lifecycle-viewmodel:2.2.0:aar androidx.lifecycle:lifecycle-viewmodel-savedstate:2.2.0:aar
androidx.loader:loader:1.0.0:aar androidx.localbroadcastmanager:localbroadcastmanager:1.0.0:aar
androidx.print:print:1.0.0:aar androidx.recyclerview:recyclerview:1.1.0:aar
androidx.savedstate:savedstate:1.0.0:aar androidx.slidingpanelayout:slidingpanelayout:1.0.0:aar
androidx.swiperefreshlayout:swiperefreshlayout:1.0.0:aar androidx.transition:transition:1.2.0:aar
androidx.vectordrawable:vectordrawable:1.1.0:aar androidx.vectordrawable:vectordrawable-animated:1.1.0:aar
androidx.versionedparcelable:versionedparcelable:1.1.0:aar androidx.viewpager:viewpager:1.0.0:aar
androidx.viewpager2:viewpager2:1.0.0:aar com.github.bumptech.glide:annotations:4.11.0:jar
com.github.bumptech.glide:disklrucache:4.11.0:jar com.github.bumptech.glide:gifdecoder:4.11.0:aar
com.github.bumptech.glide:glide:4.11.0:aar com.google.android.material:material:1.1.0:aar
androidx.test:monitor:1.8.0:aar androidx.test.espresso:espresso-idling-resource:3.7.0:aar"

if [ ! -f "$LIBS/android-libs.jar" ]; then
  rm -rf "$LIBS" && mkdir -p "$LIBS/fetch" "$LIBS/classes" "$LIBS/res"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    for c in $AARS; do IFS=: read -r g a v t <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done; echo '</dependencies></project>'; } > "$LIBS/fetch/pom.xml"
  mvn -q -B -f "$LIBS/fetch/pom.xml" dependency:copy-dependencies -DoutputDirectory=../deps
  for f in "$LIBS"/deps/*; do n=$(basename "${f%.*}")
    case "$f" in
      *.jar) (cd "$LIBS/classes" && unzip -qo "../deps/$n.jar") ;;
      *.aar) mkdir -p "$LIBS/aar/$n" && unzip -qo "$f" -d "$LIBS/aar/$n"
             [ -f "$LIBS/aar/$n/classes.jar" ] && (cd "$LIBS/classes" && unzip -qo "../aar/$n/classes.jar")
             [ -d "$LIBS/aar/$n/res" ] && [ -n "$(ls -A "$LIBS/aar/$n/res")" ] && echo "$n" >> "$LIBS/res/list" || true ;;
    esac
  done
  rm -rf "$LIBS/classes/META-INF"
  jar cf "$LIBS/android-libs.jar" -C "$LIBS/classes" .
fi

# R for the app, the stand-ins and every library package, and the resources APK.
GEN=target/generated-r
rm -rf "$GEN" && mkdir -p "$GEN/src" "$GEN/classes"
RES=(); PKGS=()
for n in $(cat "$LIBS/res/list"); do
  RES+=(-S "$LIBS/aar/$n/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$LIBS/aar/$n/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}:com.shuyu.gsyvideoplayer")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$GEN/src" \
  -F target/resources.ap_ --extra-packages "$EXTRA"
javac -nowarn -d "$GEN/classes" $(find "$GEN/src" -name '*.java')
jar cf target/r-classes.jar -C "$GEN/classes" .

mkdir -p src/test/resources/com/android/tools
cat > src/test/resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenletor.videos.data
PROPS

if [ "${1:-}" = start ]; then
  exec mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
fi
exec mvn -B test "$@"
