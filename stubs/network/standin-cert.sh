#!/bin/sh
# Generates the network stand-in's TLS material into <dir> (the build runs it into target/standin/;
# never committed): standin.p12 (key + self-signed cert naming every stand-in host), standin.cer,
# truststore.p12 (that cert only, for javax.net.ssl.trustStore).
# usage: standin-cert.sh <dir>
set -eu
DIR=$1; PASS=changeit
SAN=dns:config.example,dns:content.example,dns:stats.example,dns:www.googleapis.com,dns:api.vimeo.com,dns:player.vimeo.com,dns:graph.facebook.com,dns:api.pinterest.com,dns:api.imgur.com
mkdir -p "$DIR"
if [ -f "$DIR/truststore.p12" ]; then exit 0; fi
rm -f "$DIR/standin.p12" "$DIR/standin.cer"
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=standin -ext "SAN=$SAN" -ext EKU=serverAuth \
  -keystore "$DIR/standin.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
keytool -exportcert -rfc -alias standin -keystore "$DIR/standin.p12" -storepass $PASS -file "$DIR/standin.cer"
keytool -importcert -noprompt -alias standin -file "$DIR/standin.cer" \
  -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass $PASS
