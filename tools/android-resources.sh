#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path and
# there is no Android SDK here, so this script
#  1. unpacks each AAR that Maven copied to target/aar and puts its classes.jar and libs/*.jar
#     into target/classes, where javac, kotlinc and the tests see them;
#  2. compiles src/main/res with the libraries' resources by Debian's aapt into the R classes
#     (target/generated-sources/aapt) and a resource package (target/aapt/app.ap_);
#  3. writes the Robolectric test config that points at that package and the manifest.
set -euo pipefail
base=${1:-$(pwd)}
t=$base/target
aars=$t/aar
un=$t/aar-unpacked
mkdir -p "$un" "$t/classes"

# 1. AARs
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$un/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # lifecycle/savedstate declare ids by <id name="x"/>, which this aapt rejects.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/classes"
  done
  touch "$dir/.done"
done

# 2. Resources. The first commit holds the R classes of androidx.lifecycle.runtime, com.renrotor.sdk
# and com.torvenex.tapelibrary with fixed ids (kept by res/values/public.xml): aapt writes none for them.
own_packages="app.akexorcist.bluetotohspp.library com.brabevan.omtoolbox com.realsil.sdk.support com.realsil.sdk.dfu.support yqy.yichip.ota3genbandupgrade cn.pelvovio.inpay"
kept_r="androidx.lifecycle.runtime com.renrotor.sdk com.torvenex.tapelibrary"
res_args=(-S "$base/src/main/res")
packages=""
for dir in "$un"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages $pkg"
done
extra=""
for pkg in $packages $own_packages; do
  case " $kept_r xfkj.fitpro " in *" $pkg "*) continue ;; esac
  case ":$extra:" in *":$pkg:"*) continue ;; esac
  extra=${extra:+$extra:}$pkg
done
gen=$t/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen" "$t/aapt"
assets=$base/src/main/assets
[ -d "$assets" ] || { assets=$t/aapt/assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$assets" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/aapt/app.ap_"

# 3. Robolectric reads the compiled app from com/android/tools/test_config.properties.
cfg=$t/robolectric-config/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/app.ap_
android_merged_assets=$assets
android_custom_package=xfkj.fitpro
EOF
