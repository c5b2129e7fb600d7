/*
 * Turns fixed English chat templates into colored, formatted text, first swapping in a Russian
 * template when the shared static language is Russian. setLanguage sets that state from a short
 * code and translate reads it on each call, so the language should be set before messages go out;
 * until then it is null and messages stay English.
 */
package Melrovel;

import net.md_5.bungee.api.ChatColor;

class Translator {
    enum Language {
        ENGLISH, RUSSIAN
    }
    /**
     * Null until setLanguage receives "en" or "ru"; a null value behaves like English in
     * translate.
     */
    static Language lang;
    public static String translate(String message, Object... args) {
        if(lang == Language.RUSSIAN) {
            // Keys must equal the caller's template exactly, colour codes included; any unmatched
            // message passes through in English.
            if(message.equals("Locating "))
                message = "Поиск ";
            else if(message.equals("&aSpeedrunners win!"))
                message = "&aСпидраннеры победили!";
            else if(message.equals("&aHunters win!"))
                message = "&aХантеры победили!";
            else if(message.equals("&aCompass is now locating &2%s&a."))
                message = "&aКомпасс теперь показывает на &2%s&a.";
            else if(message.equals("&cIncomplete command!"))
                message = "&cНеполная команда!";
            else if(message.equals("&cYou can't change list of players in speedrunners' team during melrovel!"))
                message = "&cВы не можете изменять список игроков в команде спидраннеров во время менханта!";
            else if(message.equals("&4%s &carledy has been added in speedrunners' team!"))
                message = "&4%s &cуже был добавлен в команду спидраннеров!";
            else if(message.equals("%s has been added to speedrunners' team."))
                message = "%s был добавлен в команду спидраннеров.";
            else if(message.equals("&cPlayer not found!"))
                message = "&cИгрок не найден!";
            else if(message.equals("%s has been removed from speedrunners' team."))
                message = "%s был удалён из команды спидраннеров.";
            else if(message.equals("List of players in speedrunners' team (%s):"))
                message = "Список игроков в команде спидраннеров (%s):";
            else if(message.equals("&cThere are no speedrunners to start melrovel!"))
                message = "&cНет спидраннеров, чтобы начать менхант!";
            else if(message.equals("&cMelrovel arledy started!"))
                message = "&cМенхант уже начался!";
            else if(message.equals("&aMelrovel started!"))
                message = "&aМенхант начался!";
            else if(message.equals("&cMelrovel isn't started!"))
                message = "&cМенхант не начат!";
            else if(message.equals("&cMelrovel has been stopped!"))
                message = "&cМенхант остановлен!";
            else if(message.equals("&cThere is no such command!"))
                message = "&cНет такой команды!";
        }
        // Colour codes are converted before formatting, so an '&' inside args stays literal. For
        // example, Russian with "&aCompass is now locating &2%s&a." and "player1" gives the
        // Russian line with §a and §2 codes and player1 inserted.
        return String.format(ChatColor.translateAlternateColorCodes('&', message), args);
    }
    public static void setLanguage(String languageCode) {
        // Any other code leaves the current language unchanged, and a null code makes the String
        // switch throw NullPointerException.
        switch(languageCode) {
            case "en" -> lang = Language.ENGLISH;
            case "ru" -> lang = Language.RUSSIAN;
        }
    }
}
