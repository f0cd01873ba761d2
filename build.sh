#!/bin/sh
# Builds R.java, packages the manifest and res with aapt under R's ids, and checks aapt's R against R.java.
set -e
SRC=src/main/java/daltero/abhsaa/app/R.java
rm -rf target && mkdir -p target/gen
javac -d target/classes "$SRC"
cp -r src/main/res target/res

# "type name id" for each constant of an R.java
constants() {
    awk '/ class [a-z]+ /{t=$5} / int /{gsub(/[=;]/, " "); print t, $5, $6}' "$1"
}

constants "$SRC" > target/expected.txt
awk 'BEGIN{print "<resources>"} {n=$2; if ($1 == "style") gsub(/_/, ".", n)
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, n, $3}
    END{print "</resources>"}' target/expected.txt > target/res/values/public.xml

aapt package -f -M src/main/AndroidManifest.xml -S target/res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/res.apk -J target/gen
constants target/gen/R.java > target/actual.txt

passed=0
failed=0
while read -r line; do
    if grep -qxF "$line" target/actual.txt; then
        passed=$((passed + 1))
    else
        failed=$((failed + 1))
        echo "FAIL: $line"
    fi
done < target/expected.txt
echo "$passed passed, $failed failed"
[ "$failed" -eq 0 ]
