#!/usr/bin/env bash
# STAND-IN for the product's setup launcher setup-server.sh: starts this project's setup.jar
# (`start`) with the -D properties its arguments name:
#   --repository=TREE -> setup.tree     --request=FILE -> setup.request   --online=si -> setup.online
#   --loglevel=L -> setup.loglevel      --proxy=H:P -> http.proxyHost/Port
#   --jvmdir=DIR -> DIR/bin/java when it exists, else java on PATH
jar="@@SETUPJAR@@"
java=java
props=()
for a in "$@"; do
	case "$a" in
		--repository=*) props+=("-Dsetup.tree=${a#*=}") ;;
		--request=*) props+=("-Dsetup.request=${a#*=}") ;;
		--online=si) props+=("-Dsetup.online=true") ;;
		--loglevel=*) props+=("-Dsetup.loglevel=${a#*=}") ;;
		--proxy=*) p=${a#*=}; props+=("-Dhttp.proxyHost=${p%:*}" "-Dhttp.proxyPort=${p##*:}") ;;
		--jvmdir=*) [ -x "${a#*=}/bin/java" ] && java="${a#*=}/bin/java" ;;
	esac
done
[ -n "${SETUP_LOGFILE:-}" ] && props+=("-Dsetup.logfile=$SETUP_LOGFILE")
[ -n "${SETUP_LIBRARY_PATH:-}" ] && props+=("-Djava.library.path=$SETUP_LIBRARY_PATH")
exec "$java" "${props[@]}" -cp "$jar" start
