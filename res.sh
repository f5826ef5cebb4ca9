#!/bin/bash
# Unpacks each AAR, puts its classes beside ours and makes R for the app and every library.
set -e
cd target
rm -rf aar-x generated-sources/r && mkdir -p aar-x classes generated-sources/r
S=(); P=()
for a in aars/*.aar; do
  n=$(basename "$a" .aar); mkdir -p aar-x/$n; (cd aar-x/$n && unzip -q -o "../../$a")
  for j in aar-x/$n/classes.jar aar-x/$n/libs/*.jar; do
    [ -f "$j" ] && (cd classes && unzip -qq -o "../$j" -x 'META-INF/*' 2>/dev/null || true)
  done
  # androidx AARs are there for their classes only (utilcode at run time, Robolectric in tests): their
  # resources would clash with the support library's.
  case $n in androidx.*) continue;; esac
  [ -d aar-x/$n/res ] && S+=(-S aar-x/$n/res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar-x/$n/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && P+=("$pkg")
done
# The R packages that the project's own code imports, beside the app's.
P+=(com.app.synjones.module_home com.app.brameza.module_home com.app.module_base com.example.lib_tencentvideo me.iwf.photopicker com.allen.library com.example.lib_umeng_push)
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "$extra" -F resources.ap_
