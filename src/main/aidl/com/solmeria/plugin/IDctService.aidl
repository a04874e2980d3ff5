package com.solmeria.plugin;

// The interface the input-method app binds: DctService's binder implements it.
interface IDctService {
    List<String> CandidateList(String sentence, String tempStr, String searchWord, int candidateCount, boolean firstTry);
    void addUsDb(String inputStr, String sentence, int rfreq, int tflag);
    int delUsDb(String sentence, String inputStr);
    void sendKeys(String keyMap);
    List<String> GetData();
}
