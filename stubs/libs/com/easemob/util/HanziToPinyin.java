// Stand-in for the Easemob chat SDK's HanziToPinyin. A real Hanzi-to-Pinyin conversion needs the
// SDK's character table, which is not here: get() returns one token per input whose target is the
// source text itself. Latin names keep their first letter as the contact header; a Chinese name
// then falls under the "#" header.
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {

	private static final HanziToPinyin INSTANCE = new HanziToPinyin();

	public static class Token {
		public final String source;
		public final String target;

		public Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input != null && input.length() > 0) {
			tokens.add(new Token(input, input));
		}
		return tokens;
	}
}
