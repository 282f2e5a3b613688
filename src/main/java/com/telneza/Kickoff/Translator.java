/*
 * Sets the Translate client's id and secret, translates the fixed phrase "Bonjour le monde" from
 * French to English, prints the result and returns it.
 */
package com.telneza.Kickoff;

import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

public class Translator {
    static String getAfterTranslate() throws Exception {
        Translate.setClientId("");
        Translate.setClientSecret("");
        String translatedText = Translate.execute("Bonjour le monde", Language.FRENCH, Language.ENGLISH);
        System.out.println("=======================  Bonjour le monde : [" + translatedText + "]");
        return translatedText;
    }
}
