#!/usr/bin/env bash
# A stand-in for an attendance device, not a real one: it calls the app's three device endpoints
# with curl as a device does, and prints what the app answers.
#
#   stubs/device.sh SN handshake            GET  /iclock/cdata?SN=SN
#   stubs/device.sh SN punches FILE STAMP   POST /iclock/cdata?SN=SN&table=ATTLOG&Stamp=STAMP, body FILE
#   stubs/device.sh SN users FILE OPSTAMP   POST /iclock/cdata?SN=SN&table=OPERLOG&OpStamp=OPSTAMP, body FILE
#   stubs/device.sh SN poll                 GET  /iclock/getrequest?SN=SN, then reports every
#                                           command C:<id>:<command> as done to /iclock/devicecmd
#
# APP_URL sets the app's address (default http://localhost:8080).
set -euo pipefail
APP_URL=${APP_URL:-http://localhost:8080}
sn=$1
step=$2

upload() { # table stamp-name file stamp
	curl -sS -H 'Content-Type: text/plain' --data-binary "@$3" "$APP_URL/iclock/cdata?SN=$sn&table=$1&$2=$4" | tr '\r' '\n'
}

case "$step" in
handshake) curl -sS "$APP_URL/iclock/cdata?SN=$sn" | tr '\r' '\n' ;;
punches) upload ATTLOG Stamp "$3" "$4" ;;
users) upload OPERLOG OpStamp "$3" "$4" ;;
poll)
	commands=$(curl -sS "$APP_URL/iclock/getrequest?SN=$sn" | tr '\r' '\n')
	printf '%s\n' "$commands"
	report=$(printf '%s\n' "$commands" | sed -n 's/^C:\([0-9]*\):\([A-Z]*\).*/ID=\1\&Return=0\&CMD=\2/p')
	if [ -n "$report" ]; then
		printf '%s\n' "$report"
		printf '%s\n' "$report" | curl -sS -H 'Content-Type: text/plain' --data-binary @- "$APP_URL/iclock/devicecmd?SN=$sn" | tr '\r' '\n'
	fi
	;;
*) echo "unknown step: $step" >&2; exit 2 ;;
esac
