#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the libraries into target/classes (AARs can't go on javac's
# classpath) and runs Debian's aapt over our res/ and the AARs' res/ to make R and target/resources.ap_.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
unpack() { # $1 = library file, $2 = classes folder
  local f=$1 out=$2 name
  name=$(basename "$f"); name=${name%.*}
  case "$f" in
    *.jar) unzip -qo "$f" -x 'META-INF/*' -d "$out" ;;
    *.aar)
      unzip -qo "$f" -d "$t/aar/$name"
      [ -f "$t/aar/$name/classes.jar" ] && unzip -qo "$t/aar/$name/classes.jar" -x 'META-INF/*' -d "$out"
      if [ -d "$t/aar/$name/res" ] && [ -n "$(ls -A "$t/aar/$name/res")" ]; then
        # aapt2 writes <id name="x"/>, which aapt 1 rejects
        grep -rl '<id name=' "$t/aar/$name/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$t/aar/$name/res")
        pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -1)")
      fi ;;
  esac
}
for f in "$t"/deps/main/*; do unpack "$f" "$t/classes"; done
for f in "$t"/deps/test/*.aar; do
  [ -e "$f" ] && [ ! -e "$t/deps/main/$(basename "$f")" ] && unpack "$f" "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
