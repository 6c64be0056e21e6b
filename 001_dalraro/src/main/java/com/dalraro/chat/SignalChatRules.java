/*
 * Pure text checks for the Signal's chat handling: insult detection against a fixed word list plus
 * one three-word phrase, a word-padding helper, and the condition for the kill response.
 */
package com.dalraro.chat;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Set;

public final class SignalChatRules
{
    private static final Set<String> INSULTS = Set.of(
        "idiota", "imbecil", "estupido", "maldito", "cabron", "basura",
        "inutil", "bobo", "tonto", "pendejo", "mierda", "idiot", "stupid", "moron"
    );

    private SignalChatRules()
    {
    }

    public static boolean isInsult(String message)
    {
        if (message == null || message.isBlank())
        {
            return false;
        }

        // Lowercasing, then NFD decomposition and stripping combining marks, folds accents, so
        // "Estúpido" becomes "estupido" and matches the list.
        String normalized = Normalizer.normalize(message.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
            .replaceAll("\\p{M}+", "");
        // Splitting on runs of non-letters and non-digits yields whole words; a leading separator
        // produces an empty first element, which matches nothing.
        String[] words = normalized.split("[^\\p{L}\\p{N}]+");

        for (String word : words)
        {
            if (INSULTS.contains(word))
            {
                return true;
            }
        }

        // The phrase must appear as three consecutive words; "hijo, de puta" also matches, since
        // the split drops the punctuation.
        for (int index = 0; index + 2 < words.length; index++)
        {
            if (words[index].equals("hijo") && words[index + 1].equals("de") && words[index + 2].equals("puta"))
            {
                return true;
            }
        }

        return false;
    }

    /** The message's words joined by single spaces, with one space before and after, so " si " matches only the whole word. */
    public static String spacedWords(String message)
    {
        // Unlike isInsult, this keeps case and accents: "Sí, claro" becomes " Sí claro ".
        return " " + String.join(" ", message.split("[^\\p{L}\\p{N}]+")) + " ";
    }

    public static boolean shouldKill(boolean enabled, boolean creative, boolean spectator, boolean alive, boolean storyCompleted)
    {
        // Any one of the five conditions failing spares the player.
        return enabled && !creative && !spectator && alive && !storyCompleted;
    }
}
