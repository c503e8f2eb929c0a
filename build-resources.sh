#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes onto the class path) and runs
# Debian's aapt to make R for the app and every library package, and the resources Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target; rm -rf $t/aar $t/generated-sources/aapt; mkdir -p $t/aar $t/classes $t/test-aar-classes $t/generated-sources/aapt
res=(); pkgs=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar); kind=$(basename "$(dirname "$aar")")
  [ -d $t/aar/$name ] && continue
  dest=$t/classes; [ "$kind" = test ] && dest=$t/test-aar-classes
  unzip -qo "$aar" -d $t/aar/$name
  for jar in $t/aar/$name/classes.jar $t/aar/$name/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $dest; fi
  done
  [ "$kind" = test ] && continue
  if [ -d $t/aar/$name/res ]; then
    find $t/aar/$name/res -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    res+=(-S $t/aar/$name/res)
  fi
  if [ -s $t/aar/$name/R.txt ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/aapt -F $t/resources.ap_
rm -rf $t/classes/META-INF $t/test-aar-classes/META-INF
