// The stand-in game server (a game's server is not rebuilt here): its state, read with Gson from
// the seed file seed.json at start and then kept in memory: users, the season, its categories with
// leaderboards, the users' season scores, and the games with their questions and the answers given.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    /** The host name in the addresses the server hands out. */
    String hostName = "localhost";
    Timings timings = new Timings();
    List<User> users = new ArrayList<User>();
    Season season;
    List<Category> categories = new ArrayList<Category>();
    /** Season scores by user id. */
    Map<String, List<Score>> scores = new HashMap<String, List<Score>>();
    List<Game> games = new ArrayList<Game>();

    static final class Timings {
        long leadMillis = 4000;       // from the first viewer's connect to the first question
        int secondsToRespond = 6;
        long resultMillis = 1000;     // from a question's end to its result
        long gapMillis = 4000;        // from a result to the next question or the winners, and on to the end
    }

    static final class User {
        String id, username, email, profilePicUrl;
        BigDecimal balance = BigDecimal.ZERO;
        String facebookId, accountKitId;
        String token;                 // optional: an access token that works from the start
    }

    static final class Season {
        String id, name;
        long startDate, endDate;
        boolean active;
    }

    static final class Category {
        String id, name, iconImageUrl;
        double reward;
        List<Entry> leaderboard = new ArrayList<Entry>();
    }

    static final class Entry {
        String username;
        int score;
        String profilePicUrl;
    }

    static final class Score {
        String categoryId;
        int score;
    }

    static final class Game {
        long id;
        boolean live;                 // a live game plays when viewers connect; others are listed as scheduled
        double reward;
        long startsInMillis;          // the game's time, counted from the server's start
        List<Question> questions = new ArrayList<Question>();
    }

    static final class Question {
        String id;                    // ids left out of the seed are made at start
        String question;
        List<Choice> choices = new ArrayList<Choice>();
        /** Each user's choice id. */
        Map<String, String> answers = new HashMap<String, String>();
    }

    static final class Choice {
        String id, choice;
        boolean correct;
    }
}
