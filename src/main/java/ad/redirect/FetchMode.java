/*
 * Three fetch modes; no behaviour is attached to them here.
 */
package ad.redirect;

public  enum  FetchMode {
		NORMAL,
		CACHE,
		ADVANCE
	}
