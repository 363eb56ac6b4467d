#!/bin/sh
# Starts the backend replacement (stubs/server), then the app under Robolectric from the launcher
# that the manifest declares (src/test/java/xfkj/fitpro/StartApp.java), and shows where it lands.
set -e
cd "$(dirname "$0")/.."
mvn -o -q -B test-compile
mvn -o -q -B dependency:build-classpath -Dmdep.outputFile=target/run-cp.txt
java -cp "target/classes:$(cat target/run-cp.txt)" server.BackendServer > target/backend.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -o -q -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/start-app.txt
