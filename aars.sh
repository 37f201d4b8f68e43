#!/bin/sh
# Fetches the androidx AARs into target/aar and unpacks them: their classes go to target/classes,
# their resources are linked with src/main/res by Debian's aapt into target/app.ap_, and the
# libraries' R classes are compiled. The hand-written src/main/java/com/example/R.java stays.
set -e
export LC_ALL=C
T=target
# The AARs (the whole closure: Maven cannot resolve androidx AAR trees itself, so each comes alone).
AARS="
  androidx.activity:activity:1.9.3
  androidx.activity:activity-compose:1.9.3
  androidx.activity:activity-ktx:1.9.3
  androidx.annotation:annotation-experimental:1.4.1
  androidx.arch.core:core-runtime:2.2.0
  androidx.autofill:autofill:1.0.0
  androidx.compose.animation:animation-android:1.7.6
  androidx.compose.animation:animation-core-android:1.7.6
  androidx.compose.foundation:foundation-android:1.7.6
  androidx.compose.foundation:foundation-layout-android:1.7.6
  androidx.compose.material:material-icons-core-android:1.7.6
  androidx.compose.material:material-icons-extended-android:1.7.6
  androidx.compose.material:material-ripple-android:1.7.6
  androidx.compose.material3:material3-android:1.3.1
  androidx.compose.runtime:runtime-android:1.7.6
  androidx.compose.runtime:runtime-saveable-android:1.7.6
  androidx.compose.ui:ui-android:1.7.6
  androidx.compose.ui:ui-geometry-android:1.7.6
  androidx.compose.ui:ui-graphics-android:1.7.6
  androidx.compose.ui:ui-text-android:1.7.6
  androidx.compose.ui:ui-unit-android:1.7.6
  androidx.compose.ui:ui-util-android:1.7.6
  androidx.compose.ui:ui-test-android:1.7.6
  androidx.compose.ui:ui-test-junit4-android:1.7.6
  androidx.core:core:1.13.1
  androidx.core:core-ktx:1.13.1
  androidx.customview:customview-poolingcontainer:1.0.0
  androidx.emoji2:emoji2:1.3.0
  androidx.graphics:graphics-path:1.0.1
  androidx.interpolator:interpolator:1.0.0
  androidx.lifecycle:lifecycle-livedata-core:2.8.7
  androidx.lifecycle:lifecycle-process:2.8.7
  androidx.lifecycle:lifecycle-runtime-android:2.8.7
  androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7
  androidx.lifecycle:lifecycle-runtime-ktx-android:2.8.7
  androidx.lifecycle:lifecycle-viewmodel-android:2.8.7
  androidx.lifecycle:lifecycle-viewmodel-ktx:2.8.7
  androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7
  androidx.profileinstaller:profileinstaller:1.3.1
  androidx.room:room-runtime-android:2.7.0
  androidx.savedstate:savedstate:1.2.1
  androidx.savedstate:savedstate-ktx:1.2.1
  androidx.sqlite:sqlite-android:2.5.0
  androidx.sqlite:sqlite-framework-android:2.5.0
  androidx.startup:startup-runtime:1.1.1
  androidx.tracing:tracing:1.1.0
  androidx.versionedparcelable:versionedparcelable:1.1.1
  androidx.test:core:1.7.0
  androidx.test:monitor:1.8.0
  androidx.test.ext:junit:1.3.0
  androidx.test.espresso:espresso-core:3.7.0
  androidx.test.espresso:espresso-idling-resource:3.7.0"
if [ ! -f $T/aar/done ]; then
  mkdir -p $T
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    for a in $AARS; do
      set -- $(echo $a | tr : ' ')
      echo "<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > $T/aars.xml
  mvn -q -B -f $T/aars.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=aar -Dmdep.prependGroupId=true
  touch $T/aar/done
fi
mkdir -p $T/classes $T/res $T/r
rm -rf $T/res/* $T/r/*
RES="" PKGS=""
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/res/$n
  mkdir -p $d
  unzip -qo "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s $d/R.txt ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -m -J $T/r \
  --extra-packages "${PKGS#:}"
rm -f $T/r/com/example/R.java
javac -nowarn -d $T/classes $(find $T/r -name R.java)
