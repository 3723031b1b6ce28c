set -e
npm ci
java -jar /usr/share/java/ivy.jar -warn -ivy ivy.xml -retrieve 'target/[artifact]-[revision].[ext]'
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
M=../src/main
P=
for a in *.aar; do
d=${a%.aar}
unzip -qo $a -d $d
[ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
P=$P:$(grep -Po 'package="\K[^"]*' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o cap.zip
aapt2 compile --dir $M/res -o app.zip
aapt2 link -o app.apk -I android-all* --manifest $M/AndroidManifest.xml -A $M/assets -A $C/assets --min-sdk-version 22 --target-sdk-version 34 --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} *.zip
L=$(echo *.jar */classes.jar | tr ' ' :)
javac -d cls -cp $L $(find $C/java gen ../src -name '*.java')
java -cp cls:../src/test/resources:$L org.junit.runner.JUnitCore com.rallevo.app.MainActivityTest
