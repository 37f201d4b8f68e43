#!/bin/sh
# Unpacks the androidx AARs that Maven copied to target/aar: their classes go to target/classes,
# their resources are linked with src/main/res by Debian's aapt into target/app.ap_, and the
# libraries' R classes are compiled. The hand-written src/main/java/com/example/R.java stays.
set -e
export LC_ALL=C
T=target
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
