#!/bin/sh
# Starts the app under Robolectric from the launcher that the manifest declares, with the backend
# replacement (stubs/server) running, and shows where it lands (src/test/java/xfkj/fitpro/StartApp.java).
set -e
cd "$(dirname "$0")/.."
mvn -o -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/start-app.txt
