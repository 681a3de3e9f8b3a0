#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs Maven resolved (classes onto the
# classpath, res for aapt) and runs aapt, which generates R (final ids) and the resource APK that
# Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # $1 = aar, $2 = classes folder
  local d="$t/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  if [ -d "$d/res" ]; then
    # aapt 10 reads no aapt2-only syntax: bare <id/> items, formats on android: attrs, @id before @+id
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -f "$d/classes.jar" ] && jars+=("$d/classes.jar")
}

res=() jars=()
IFS=: read -r -a main <<< "$(cat $t/aars.txt)"
for a in "${main[@]}"; do [ -n "$a" ] && unpack "$a" "$t/classes"; done
for a in $(tr : '\n' < $t/test-aars.txt); do
  [[ " ${main[*]} " == *" $a "* ]] || unpack "$a" "$t/test-classes"
done

# R classes: every package whose R the libraries' bytecode reads, plus the two the app's own code reads
pkgs=$(for j in "${jars[@]}"; do unzip -p "$j" '*.class'; done | grep -aoE '([a-z][a-z0-9_]*/)+R\$[a-z]+' \
  | sed -E 's#/R\$.*##; s#/#.#g' | sort -u | grep -vx -e 'maa.orenji.photo_collage_photo_editor' -e android || true)
extra=$(printf '%s:' $pkgs com.karumi.dexter com.mopub.mobileads)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${extra%:}"
