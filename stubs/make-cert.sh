#!/usr/bin/env bash
# Makes the certificate of the replacement server (stubs/server) with keytool, every host of stubs/hosts as a SAN:
#   <dir>/stubs-tls.p12    the server's key and certificate (alias "stubs"), read by StubServer (-Dstubs.keystore)
#   <dir>/stubs-trust.p12  the certificate alone, the JVM's trust store (-Djavax.net.ssl.trustStore)
# Both have the password "changeit". Run by the build (generate-test-resources); skipped while newer than stubs/hosts.
set -e
dir=$1; hosts=$(dirname "$0")/hosts
[ "$dir/stubs-trust.p12" -nt "$hosts" ] && exit 0
mkdir -p "$dir"; rm -f "$dir/stubs-tls.p12" "$dir/stubs-trust.p12" "$dir/stubs.crt"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stubs" -ext "SAN=$san" \
  -keystore "$dir/stubs-tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stubs -keystore "$dir/stubs-tls.p12" -storepass changeit -file "$dir/stubs.crt"
keytool -importcert -noprompt -alias stubs -file "$dir/stubs.crt" -keystore "$dir/stubs-trust.p12" -storetype PKCS12 -storepass changeit
