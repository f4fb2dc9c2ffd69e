#!/usr/bin/env bash
# The start: builds the app, starts the stand-in server of stubs/server and runs the app under
# Robolectric (stubs/server/stubserver/StartApp.java), printing the screen's texts and saving
# target/screen.png. Usage: bash stubs/start.sh [screen [-Duser=.. -Dpassword=..]],
# e.g. bash stubs/start.sh view_report
set -e
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
mkdir -p target
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreen="${1:-}" "${@:2}" > target/start.log 2>&1 \
  || { tail -40 target/start.log; exit 1; }
sed -n '/^== /,/^== screenshot/p' target/start.log
